package co.ralsaren.endgame;

public final class EndgameIds {

    /**
     * True for the id itself and for its family, the paths that extend it after '_' or '/'. For
     * id three_banners: three_banners, three_banners_hunter and three_banners/vampire match, but
     * three_bannersx and not_three_banners do not.
     */
    public static boolean matches(final String path, final String id) {
        if (path == null || id == null || id.isEmpty()) return false;
        return path.equals(id) || path.startsWith(id + "_") || path.startsWith(id + "/");
    }
}
