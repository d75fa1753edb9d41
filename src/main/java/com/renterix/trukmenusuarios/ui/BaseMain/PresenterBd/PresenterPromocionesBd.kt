/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.renterix.trukmenusuarios.ui.BaseMain.PresenterBd

class PresenterPromocionesBd {

}
