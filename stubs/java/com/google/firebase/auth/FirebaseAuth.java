package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth (a sign-in service, not rebuilt here): it holds the one signed-in
 * user of this process, or null while nobody is signed in.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs a user in with a display name and an email, as the sign-in flow would. */
    public void signIn(String displayName, String email) {
        // Sets the user with no credential check, unlike Firebase Auth's sign-in methods.
        currentUser = new FirebaseUser(displayName, email);
    }
}
