package reflect.metadata;

/** Initializer for the lazily loaded list of {@link MetadataExtensions}. */
class ServiceLoaderInitializer implements yd.a_2 {
    public static final ServiceLoaderInitializer INSTANCE = new ServiceLoaderInitializer();

    public ServiceLoaderInitializer() {}

    /**
     * Supplies the value for extensionsLazy. Loading throws when no implementation is registered.
     */
    @Override
    public Object invoke() {
        return MetadataExtensions.MetadataExtensionsLoader.loadExtensions();
    }
}
