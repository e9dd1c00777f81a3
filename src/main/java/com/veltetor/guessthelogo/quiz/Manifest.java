/*
 * Holds one permission name string constant, nested under a permission class.
 */
package com.veltetor.guessthelogo.quiz;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.veltetor.guessthelogo.quiz.permission.C2D_MESSAGE";
    }
}
