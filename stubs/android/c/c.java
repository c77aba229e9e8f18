// Stand-in for the obfuscated UI library's click callback.
package android.c;

public interface c {
    boolean a();
}
