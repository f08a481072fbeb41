package androidx.databinding;

/**
 * The merged mapper DataBindingUtil loads by this name; it adds the app module's mapper, which
 * brings in its library dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanvenor.dpr_ri.DataBinderMapperImpl());
  }
}
