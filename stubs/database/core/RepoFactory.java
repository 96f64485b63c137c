// Stand-in for com.google.firebase.database.core.RepoManager (firebase-database is not served here).
package database.core;

public final class RepoFactory {
    private RepoFactory() {
    }

    /** The stand-in has one shared tree, so the repository info and config are not read. */
    public static Repository createRepo(Object repoInfo, Object config) {
        return new Repository();
    }
}
