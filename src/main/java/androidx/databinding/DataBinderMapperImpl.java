package androidx.databinding;

/**
 * The mapper that DataBindingUtil creates by name: a data-binding build generates it to merge the app's own
 * mapper, which in turn adds the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garlevio.android.voicestorm.DataBinderMapperImpl());
    }
}
