/*
 * Declares an empty public class in the ui package.
 */
package ku.ooad.b1.ui;

public class UI {
    
}
