/*
 * Lets styling code find a view's style by a string id.
 */
package BradeVik.interfaces;

/**
 * A view that names the style it is drawn with.
 */
public interface StyleIdentifiable {

    String getStyleId();
}
