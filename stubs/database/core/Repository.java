// Stand-in for com.google.firebase.database.core.Repo (firebase-database is not served here): the stand-in has
// one shared tree, so a repository holds nothing.
package database.core;

public final class Repository {
}
