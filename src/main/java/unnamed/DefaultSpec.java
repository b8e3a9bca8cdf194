package unnamed;

public class DefaultSpec extends BaseConfig {

    public String label;
    public int padding;

    public DefaultSpec() {
        // These values replace the ones from BaseConfig in every new instance.
        minSize = 6;
        maxSize = 8;
    }
}
