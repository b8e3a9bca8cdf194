package unnamed;

public class BaseMessageRecord extends BaseConfig {
    public byte type;
    public String message;

    {
        // Runs after the BaseConfig constructor, so it overrides any kind set there.
        kind = 9;
    }
}
