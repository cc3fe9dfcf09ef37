/*
 * Holds the fixed French user-facing texts as static constants, with accented letters written as
 * Unicode escapes. MyMessages reads the messaging and error texts for its dialog, labels, button
 * toasts and error toasts.
 */
package com.ixnoria.openloanschad;

/**
 * Only static final fields, so every text is a compile-time constant read as MyStrings.Name.
 */
public class MyStrings {

    public static final String LContent1 = "Je pr\u00eate jusqu'\u00e0 un maximum de";
    public static final String LContent2 = "Je facture un taux d'int\u00e9r\u00eat de -";
    public static final String LContent3 = "La s\u00e9curit\u00e9 accept\u00e9e est -";

    public static final String Content1 = "Pr\u00eat demand\u00e9 -";
    public static final String Content2 = ".Wanted interest -";
    public static final String Content3 = ".S\u00e9curit\u00e9 offerte -";
    public static final String Content4 = "Informations de contact -";
    public static final String Welcome = "Bienvenue";
    public static final String EnterAmount = "Veuillez entrer une valeur";
    public static final String PostMyApplication = "Publier dans le r\u00e9seau des pr\u00eats ouverts chad, veuillez patienter ...";
    public static final String PostSuccess = "Publication r\u00e9ussie de votre message sur le r\u00e9seau de pr\u00eats ouverts";
    public static final String GotLenders = "Les pr\u00eateurs ont \u00e9t\u00e9 r\u00e9cup\u00e9r\u00e9s avec succ\u00e8s";
    public static final String GotBorrowers = "Emprunteurs t\u00e9l\u00e9charg\u00e9s avec succ\u00e8s";
    public static final String ValidateSuccess = "Valid\u00e9 avec succ\u00e8s";
    public static final String RegistrationSuccess = "Enregistrement r\u00e9ussi";
    /**
     * MyMessages picks Error1, Error2 and Error3 by response status: 404, 500 and any other
     * failure code, in that order.
     */
    public static final String Error1 = "Ressource demand\u00e9e non trouv\u00e9e";
    public static final String Error2 = "Quelque chose s'est mal pass\u00e9 \u00e0 la fin du serveur";
    public static final String Error3 = "Se connecter \u00e0 Internet pour acc\u00e9der aux opportunit\u00e9s de pr\u00eat";
    public static final String PlayRating = "N'oubliez pas de nous donner une note de 5 \u00e9toiles sur le Google Play Store pour attirer plus de pr\u00eateurs";

    public static final String ShareText = "Utilisez la chad de pr\u00eats ouverts aujourd'hui.T\u00e9l\u00e9chargez l'application depuis https://play.google.com/store/apps/details?id=com.ixnoria.openloanschad&hl=fr";
    public static final String RetrieveBorrowers = "R\u00e9cup\u00e9ration des emprunteurs ...";
    public static final String RetrieveLenders = "R\u00e9cup\u00e9ration des pr\u00eateurs ...";
    public static final String LenderCheck = "V\u00e9rifier si vous \u00eates un pr\u00eateur enregistr\u00e9 ...";

    /**
     * This is a market-scheme URI for opening a store listing, not text meant for display.
     */
    public static final String JobApp = "market://details?id=com.ixnoria.openjobschad";

    // 消息
    public static final String EnterNumber = "Entrez votre num\u00e9ro de t\u00e9l\u00e9phone";
    public static final String GotMessages = "Messages r\u00e9cup\u00e9r\u00e9s avec succ\u00e8s";
    /**
     * Used in BuildTable as the prefix of the sender column, directly followed by the stored name.
     */
    public static final String MessageFrom = "Messages de";
    /**
     * The surrounding spaces separate this text from the recipient name that BuildTable appends to
     * it.
     */
    public static final String MessageTo = " \u00e0 ";
    public static final String SendSuccess = "Envoy\u00e9 votre message avec succ\u00e8s";

    public static final String EnterMessage = "Entrez votre message";
    public static final String TypeMessageFor = "Type de message pour";
    public static final String PostMyMessage = "Envoyer un message, veuillez patienter ...";
    /**
     * In MyMessages the reply toast appends the partner's name, a " - " separator and the email to
     * this text.
     */
    public static final String SendMessageTo = "Envoyer un message \u00e0";

    public static final String SyncMsg = "Bases de donn\u00e9es synchronis\u00e9es";

}
