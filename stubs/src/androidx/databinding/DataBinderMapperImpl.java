// Stands in for androidx.databinding.DataBinderMapperImpl, the merged mapper that the data-binding
// compiler generates in the app module: it lists the app's own mapper, com.torvibex.DataBinderMapperImpl,
// whose dependencies (app.base's and the base adapters' mappers) join through collectDependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.torvibex.DataBinderMapperImpl());
    }
}
