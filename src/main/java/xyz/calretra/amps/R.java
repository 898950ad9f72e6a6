package xyz.calretra.amps;

public final class R {

    private R() {}

    public static final class style {

        public static final int TransparentActivityTheme = 2131886932;

        private style() {}
    }
}
