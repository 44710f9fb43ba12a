package com.sytalor.app.productviewsection;

import com.sytalor.app.maincontainer.MainActivity;

/**
 * A store screen that the welcome screen opens; its content is not part of this app's files.
 */
public class ProductView extends MainActivity {
}
