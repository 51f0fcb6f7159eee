package app.annotations;

import java.lang.annotation.Annotation;

import org.junit.runners.model.c_2;

class InvalidAnnotationException extends Exception {
    private static final long serialVersionUID = 3176511008672645574L;

    public InvalidAnnotationException(c_2 fm, Class<? extends Annotation> annotationClass, String message) {
        // Message reads "The @<simple annotation name> '<fm.d()>' <message>".
        super(String.format("The @%s '%s' %s", annotationClass.getSimpleName(), fm.d(), message));
    }
}
