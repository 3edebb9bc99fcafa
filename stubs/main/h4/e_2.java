package h4;

/**
 * Stand-in for Google Play services' client settings (obfuscated name in this build), handed to
 * an API's client builder. The location stand-in reads none of them.
 */
public final class e_2 {
}
