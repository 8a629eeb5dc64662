// Stand-in for the data binding compiler's generated app-level android.databinding.DataBinderMapperImpl,
// which the served runtime's DataBindingUtil and ViewDataBinding instantiate: it merges the app
// module's mapper (and, through collectDependencies, the seller module's and the base adapters').
package android.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obbedor.wise.DataBinderMapperImpl());
  }
}
