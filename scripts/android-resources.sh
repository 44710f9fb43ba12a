#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in target/aars: their classes go to the class path
# (target/classes), their resources into one aapt run that writes R for the app and every library,
# and the resource table that Robolectric reads through test_config.properties.
set -euo pipefail
root=$(pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-x"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  x="$t/aar-x/$(basename "$aar" .aar)"
  rm -rf "$x" && mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
  [ -f "$x/classes.jar" ] && unzip -q -o "$x/classes.jar" -d "$t/classes" -x 'META-INF/*'
  [ -d "$x/res" ] && res+=(-S "$x/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.sytalor.app
PROPS
