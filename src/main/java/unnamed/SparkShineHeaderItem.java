package unnamed;

/** The header row on top of the spark-shine list. */
public class SparkShineHeaderItem {
}
