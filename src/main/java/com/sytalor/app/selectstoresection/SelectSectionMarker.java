/*
 * An empty interface declaring no methods or constants.
 */
package com.sytalor.app.selectstoresection;

public interface SelectSectionMarker {

}
