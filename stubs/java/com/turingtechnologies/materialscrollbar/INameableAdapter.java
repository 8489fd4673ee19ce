/*
 * Stand-in for the materialscrollbar library, which is not served here: an adapter that names the
 * letter of each position for the scroll bar's indicator.
 */
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    char getCharacterForElement(int element);
}
