/*
 * Service contract over Kotlin metadata protobuf messages. It has getters for per-kind extension
 * holders and visit hooks for classes, constructors, enum entries, functions, properties, types,
 * type aliases, type parameters and value parameters. Implementations are discovered on the
 * classpath with java.util.ServiceLoader by the nested loader, reached as LOADER.
 */
package reflect.metadata;

import java.util.List;
import java.util.ServiceLoader;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeAlias;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;

import ve.q_2;
import ve.r_2;
import ve.s_2;
import ve.u_2;

public interface MetadataExtensions {
    /**
     * An interface field, so it is implicitly public static final and names the loader's single
     * instance.
     */
    MetadataExtensionsLoader LOADER = MetadataExtensionsLoader.INSTANCE;

    /**
     * There is no getter for properties, and the package holder is typed as xe.i_2 rather than as
     * one of the marker interfaces.
     */
    ClassExtensions getClassExtensions();

    ConstructorExtensions getConstructorExtensions();

    xe.i_2 getPackageExtensions();

    FunctionExtensions getFunctionExtensions();

    TypeAliasExtensions getTypeAliasExtensions();

    TypeParameterExtensions getTypeParameterExtensions();

    ValueParameterExtensions getValueParameterExtensions();

    TypeExtensions getTypeExtensions();

    EnumEntryExtensions getEnumEntryExtensions();

    /**
     * Every visit hook returns void and takes the enclosing container, the protobuf message for
     * that declaration, and a we.d_2 table.
     */
    void visitClass(ve.d_2 container, ProtoBuf$Class proto, we.d_2 versionTable);

    void visitConstructor(ve.g_2 container, ProtoBuf$Constructor proto, we.d_2 versionTable);

    void visitEnumEntry(ve.l_2 container, ProtoBuf$EnumEntry proto, we.d_2 versionTable);

    void visitFunction(ve.n_2 container, ProtoBuf$Function proto, we.d_2 versionTable);

    void visitProperty(ve.o_2 container, ProtoBuf$Property proto, we.d_2 versionTable);

    void visitType(q_2 container, ProtoBuf$Type proto, we.d_2 versionTable);

    void visitTypeAlias(r_2 container, ProtoBuf$TypeAlias proto, we.d_2 versionTable);

    void visitTypeParameter(s_2 container, ProtoBuf$TypeParameter proto, we.d_2 versionTable);

    void visitValueParameter(u_2 container, ProtoBuf$ValueParameter proto, we.d_2 versionTable);

    final class MetadataExtensionsLoader {
        static final MetadataExtensionsLoader INSTANCE = new MetadataExtensionsLoader();
        /**
         * Built from ServiceLoaderInitializer.INSTANCE, whose invoke calls loadExtensions;
         * getExtensions reads it through getValue.
         */
        private static final md.f_2 extensionsLazy = kotlin.a_2.b(ServiceLoaderInitializer.INSTANCE);

        private MetadataExtensionsLoader() {
        }

        /** Loads all implementations registered as services on the classpath. */
        static final List loadExtensions() {
            // The lookup uses the class loader of MetadataExtensions, not the thread context
            // loader, so providers must be visible to that loader.
            ServiceLoader loader = ServiceLoader.load(MetadataExtensions.class, MetadataExtensions.class.getClassLoader());
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loader, "load(...)");
            List list = kotlin.collections.l_2.H0(loader);
            // An empty lookup throws IllegalStateException, so this method never returns an empty
            // list.
            if (list.isEmpty()) {
                throw new IllegalStateException("No MetadataExtensions instances found in the classpath. Please ensure that the META-INF/services/ is not stripped from your application and that the Java virtual machine is not running under a security manager");
            }
            return list;
        }

        public final List getExtensions() {
            return (List) extensionsLazy.getValue();
        }
    }
}
