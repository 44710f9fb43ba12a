#!/usr/bin/env python3
"""Stand-in for the service-center server, which can't be had here.

Serves the calls of the app's ApiService on this machine only, from the data in
service_center.json beside this file, kept in memory while it runs. Dates in the seed are
days before the day the server starts; answers give them as dd-MMM-yy (05-Mar-24).
Run: python3 stubs/service_center.py [port]  (default: the port of the app's base_url setting)
"""
import datetime
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATE_FIELDS = ("REQDATE", "COMPLETED_ON", "UPDATED_ON")
INQUIRY_FIELDS = ("REQNO", "REQDATE", "PRODCATDESC", "PRODBRNDDESC", "PROBLEDESC", "REFNO", "STATUS", "ISWARRANTY")


def day(date):
    return date.strftime("%d-%b-%y")


def load(today):
    with open(os.path.join(HERE, "service_center.json")) as f:
        seed = json.load(f)
    for row in seed["requests"] + [h for r in seed["requests"] for h in r["history"]]:
        for key in DATE_FIELDS:
            if isinstance(row.get(key), int):
                row[key] = day(today - datetime.timedelta(days=row[key]))
    return seed


class Handler(BaseHTTPRequestHandler):
    data = None

    def answer(self, code, body):
        text = (json.dumps(body) if code == 200 else body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json" if code == 200 else "text/plain")
        self.send_header("Content-Length", str(len(text)))
        self.end_headers()
        self.wfile.write(text)

    def public(self, request):
        return {k: v for k, v in request.items() if k != "history"}

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        requests = self.data["requests"]
        if url.path == "/inquiries":
            phone = query.get("phone")
            found = [r for r in requests if phone in (r["MOBILENO"], r["ALTMOBILENO"])]
            self.answer(200, {"data": [{k: r[k] for k in INQUIRY_FIELDS} for r in found]})
        elif url.path == "/requests":
            self.answer(200, {"data": [self.public(r) for r in requests]})
        elif url.path == "/technicians":
            techs = [u for u in self.data["users"] if u["TYPE"] == "technician"]
            self.answer(200, {"data": [{"USERID": u["USERID"], "TECHNAME": u["NAME"]} for u in techs]})
        elif url.path == "/history":
            found = [r for r in requests if r["REQNO"] == query.get("reqno")]
            self.answer(200, {"data": found[0]["history"] if found else []})
        else:
            self.answer(404, "No such call: " + url.path)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
        if self.path == "/login":
            users = [u for u in self.data["users"]
                     if u["USERID"] == form.get("userid") and u["PASSWORD"] == form.get("password")]
            if not users:
                return self.answer(401, "Wrong user id or password")
            self.answer(200, {k: users[0][k] for k in ("USERID", "NAME", "TYPE")})
        elif self.path == "/update":
            found = [r for r in self.data["requests"] if r["REQNO"] == form.get("P_REQNO")]
            if not found:
                return self.answer(404, "Request %s was not found" % form.get("P_REQNO"))
            request, today = found[0], day(datetime.date.today())
            request["STATUS"] = form.get("P_STATUS", request["STATUS"])
            request["ACTIONTAKEN"] = form.get("P_ACTIONTAKEN") or None
            request["REMARKS"] = form.get("P_REMARKS") or None
            request["ASSIGNTO"] = form.get("P_ASSIGNTO") or None
            if request["STATUS"] in ("COMPLETED", "CLOSED"):
                request["COMPLETED_ON"] = today
            names = [u["NAME"] for u in self.data["users"] if u["USERID"] == form.get("P_USERID")]
            request["history"].append({"UPDATED_ON": today, "UPDATED_BY": names[0] if names else form.get("P_USERID"),
                                       "STATUS": request["STATUS"], "REMARKS": request["REMARKS"]})
            self.answer(200, {"message": "Request %s updated to %s" % (request["REQNO"], request["STATUS"])})
        else:
            self.answer(404, "No such call: " + self.path)


def default_port():
    with open(os.path.join(HERE, "..", "src", "main", "res", "values", "strings.xml")) as f:
        url = re.search(r'name="base_url">([^<]+)<', f.read()).group(1)
    return urlparse(url).port or 80


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else default_port()
    Handler.data = load(datetime.date.today())
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("service-center stand-in on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()
