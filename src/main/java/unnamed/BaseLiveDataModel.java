package unnamed;

/**
 * Adds nothing; subclasses share BaseViewModel2 behaviour.
 */
abstract public class BaseLiveDataModel extends BaseViewModel2 {

}
