package lormefen.yemen.radio.music;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
