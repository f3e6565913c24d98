package org.cocos2dx.lib;

public final class R {

    public static final class string {

        private string() {
        }

        public static final int done = 2131361793;

        public static final int go = 2131361877;

        public static final int next = 2131361878;

        public static final int search = 2131361879;

        public static final int send = 2131361880;

    }

    private R() {
    }

}
