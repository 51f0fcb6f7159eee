package requests;

import com.garlevio.dsapi.v1.type.DsApiEnums;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the packed int flags that callers pass for "include" lists into the lists the request
 * builders send: bit n (the value 1 << n) stands for the enum constant with ordinal n.
 */
public abstract class ParamMappers {

  public static List<DsApiEnums.PostIncludesEnum> toPostIncludesEnumList(int flags) {
    return toEnumList(flags, DsApiEnums.PostIncludesEnum.values());
  }

  public static List<DsApiEnums.UserIncludesEnum> toUserIncludesEnumList(int flags) {
    return toEnumList(flags, DsApiEnums.UserIncludesEnum.values());
  }

  public static List<DsApiEnums.TranslationItemEnum> toTranslationItemEnumList(int flags) {
    return toEnumList(flags, DsApiEnums.TranslationItemEnum.values());
  }

  /**
   * The post include names, as strings.
   */
  public static List<Object> toStringList(int flags) {
    List<Object> names = new ArrayList<>();
    for (DsApiEnums.PostIncludesEnum value : toPostIncludesEnumList(flags)) {
      names.add(value.name());
    }
    return names;
  }

  private static <E> List<E> toEnumList(int flags, E[] values) {
    List<E> list = new ArrayList<>();
    for (int i = 0; i < values.length; i++) {
      if ((flags & (1 << i)) != 0) {
        list.add(values[i]);
      }
    }
    return list;
  }
}
