/*
 * Exposes GreetingRequestBlock's shared INSTANCE as a static default.
 */
package app.textinput.platform;

public abstract class TextInputDefaults {
    public static final GreetingRequestBlock defaultInstance = GreetingRequestBlock.INSTANCE;
}
