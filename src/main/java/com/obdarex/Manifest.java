/*
 * Exposes one permission string constant, C2D_MESSAGE, inside the nested permission class.
 */
package com.obdarex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bestnovelapps.hitler.ki.wapsi.urdu.novel.by.sample.writer.permission.C2D_MESSAGE";
    }
}
