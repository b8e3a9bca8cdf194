package unnamed;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.Strictness;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.google.gson.internal.sql.SqlTypesSupport;

import java.text.DateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.ToNumberStrategy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;

/**
 * Configures and creates {@link Gson} instances. Calling {@link #build()} does not
 * change this {@link GsonConfigBuilder} instance, so it can be used to create multiple
 * {@link Gson} instances.
 */
public final class GsonConfigBuilder {
    public Excluder excluder = Excluder.DEFAULT;
    public LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    public FieldNamingStrategy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
    public final Map instanceCreators = new HashMap<>();
    public final List<TypeAdapterFactory> factories = new ArrayList<>();
    public final List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
    public boolean complexMapKeySerialization = false;
    public String datePattern = Gson.DEFAULT_DATE_PATTERN;
    public int dateStyle = DateFormat.DEFAULT;
    public int timeStyle = DateFormat.DEFAULT;
    public boolean prettyPrinting = false;
    public boolean serializeNulls = false;
    public boolean htmlSafe = true;
    public ToNumberStrategy objectToNumberStrategy = Gson.DEFAULT_OBJECT_TO_NUMBER_STRATEGY;
    public boolean generateNonExecutableJson = false;
    public Strictness strictness = Gson.DEFAULT_STRICTNESS;
    public boolean specialFloatingPointValues = true;
    public ToNumberStrategy numberPolicy = Gson.DEFAULT_OBJECT_TO_NUMBER_STRATEGY;
    public ToNumberStrategy longPolicy = Gson.DEFAULT_NUMBER_TO_NUMBER_STRATEGY;

    /**
     * Copied into every {@link Gson} instance created by {@link #build()}.
     */
    public final ArrayDeque<TypeAdapterFactory> pendingTypeAdapters = new ArrayDeque<>();

    public GsonConfigBuilder() {
    }

    public GsonConfigBuilder disableHtmlEscaping() {
        this.htmlSafe = false;
        return this;
    }

    /**
     * Adds date type adapter factories depending on the {@code datePattern} or, if the pattern
     * is null or blank, on the {@code dateStyle} and {@code timeStyle} flags.
     *
     * @param datePattern the pattern from where to obtain the {@link DateFormat}
     * @param dateStyle   the date style to use when no pattern is given
     * @param timeStyle   the time style to use when no pattern is given
     * @param factories   where to add the type adapter factories
     */
    public static void addDateAdapters(
            String datePattern, int dateStyle, int timeStyle, List<TypeAdapterFactory> factories) {
        String pattern = datePattern;
        TypeAdapterFactory dateTypeAdapterFactory;
        TypeAdapterFactory javaUtilDateTypeAdapterFactory = null;
        TypeAdapterFactory javaSqlDateTypeAdapterFactory = null;
        // The two extra factories are added only when this flag is set; otherwise just the
        // java.util date adapter is registered.
        boolean sql = SqlTypesSupport.SUPPORTS_SQL_TYPES;
        if (pattern == null || pattern.trim().isEmpty()) {
            // Use the date style to create formats.
            if (dateStyle == DateFormat.DEFAULT && timeStyle == DateFormat.DEFAULT) {
                // If both styles are default, then return without creating any TypeAdapters.
                return;
            }

            // Use the provided styles
            dateTypeAdapterFactory = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(dateStyle, timeStyle);
            if (sql) {
                javaUtilDateTypeAdapterFactory = SqlTypesSupport.TIMESTAMP_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
                javaSqlDateTypeAdapterFactory = SqlTypesSupport.DATE_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
            }
        } else {
            // Use a custom pattern for all types
            dateTypeAdapterFactory = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(pattern);
            if (sql) {
                javaUtilDateTypeAdapterFactory = SqlTypesSupport.TIMESTAMP_DATE_TYPE.createAdapterFactory(pattern);
                javaSqlDateTypeAdapterFactory = SqlTypesSupport.DATE_DATE_TYPE.createAdapterFactory(pattern);
            }
        }

        factories.add(dateTypeAdapterFactory);
        if (sql) {
            factories.add(javaUtilDateTypeAdapterFactory);
            factories.add(javaSqlDateTypeAdapterFactory);
        }
    }

    /**
     * Creates a {@link Gson} instance based on the current configuration.
     *
     * @return an instance based on the current configuration
     */
    public Gson build() {
        List<TypeAdapterFactory> factories =
                new ArrayList<>(this.factories.size() + this.hierarchyFactories.size() + 3);

        factories.addAll(this.factories);
        // Reversed so the factory registered last comes first and wins over earlier ones for the
        // same type.
        Collections.reverse(factories);

        List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        // Hierarchy factories come after all plain factories, so an exact-type factory is found
        // before a hierarchy one.
        factories.addAll(hierarchyFactories);

        // Add custom date adapters
        addDateAdapters(datePattern, dateStyle, timeStyle, factories);

        // Collections are copied, so changing this builder later does not affect a helper already
        // built.
        return new Gson(
                excluder,
                fieldNamingPolicy,
                new HashMap<>(instanceCreators),
                complexMapKeySerialization,
                prettyPrinting,
                generateNonExecutableJson,
                htmlSafe,
                objectToNumberStrategy,
                strictness,
                serializeNulls,
                specialFloatingPointValues,
                longSerializationPolicy,
                datePattern,
                dateStyle,
                timeStyle,
                new ArrayList<>(this.factories),
                new ArrayList<>(this.hierarchyFactories),
                factories,
                numberPolicy,
                longPolicy,
                new ArrayList<>(pendingTypeAdapters));
    }
}
