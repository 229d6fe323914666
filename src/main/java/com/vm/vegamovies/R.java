package com.vm.vegamovies;

public final class R {
    public static final class anim {}

    public static final class array {}

    public static final class attr {}

    public static final class color {}

    public static final class drawable {}

    public static final class font {}

    public static final class id {}

    public static final class layout {}

    public static final class menu {}

    public static final class mipmap {}

    public static final class string {}

    public static final class style {}

    public static final class styleable {
        public static final int[] Attributes = {2130968945, 2130968972, 2130969895, 2130969896};
    }

    public static final class xml {}
}
