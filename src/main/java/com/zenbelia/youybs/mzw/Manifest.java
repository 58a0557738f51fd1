package com.zenbelia.youybs.mzw;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public final static class permission {
        /**
         * Permission name carrying this app's package prefix, used for push messages.
         */
        public final static String JPUSH_MESSAGE="com.zenbelia.youybs.mzw.permission.JPUSH_MESSAGE";
    }
}
