/*
 * Checked exception reporting an invalid annotated JUnit framework member, with a message built
 * from the annotation's simple name and the member's name.
 */
package app.annotations;

import java.lang.annotation.Annotation;

import org.junit.runners.model.FrameworkMember;

class InvalidAnnotationException extends Exception {
    private static final long serialVersionUID = 3176511008672645574L;

    public InvalidAnnotationException(FrameworkMember<?> fm, Class<? extends Annotation> annotationClass, String message) {
        // Message reads "The @<simple annotation name> '<fm.getName()>' <message>".
        super(String.format("The @%s '%s' %s", annotationClass.getSimpleName(), fm.getName(), message));
    }
}
