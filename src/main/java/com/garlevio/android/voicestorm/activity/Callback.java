/*
 * A parcelable reference to a method by name, with optional stored arguments, that is later
 * invoked by reflection on a target. Subclasses choose the target in dispatch. invokeMethod
 * searches the target's class and then its superclasses for a declared method of that name, puts
 * stored arguments before call-time ones, and fits the array to the method's parameter count.
 * Failures during the call are logged and return false, while a null target or a missing method
 * throws. methodName and args are parceled in that order, and subclasses append their own fields
 * after them.
 */
package com.garlevio.android.voicestorm.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Arrays;

public abstract class Callback implements Parcelable {
  private String methodName;
  private Object[] args;

  public Callback(@NonNull String methodName) {
    this.methodName = methodName;
  }

  /**
   * Stored [a] and passed [b, c] give [a, b, c]; a null array counts as empty, so the result is
   * never null.
   */
  private static Object[] concatArgs(Object[] first, Object[] second) {
    int firstLength = first != null ? first.length : 0;
    int secondLength = second != null ? second.length : 0;
    Object[] result = new Object[firstLength + secondLength];
    if (firstLength > 0) {
      System.arraycopy(first, 0, result, 0, firstLength);
    }
    if (secondLength > 0) {
      System.arraycopy(second, 0, result, firstLength, secondLength);
    }
    return result;
  }

  @Nullable
  public static Method findMethod(Class theClass, String name) {
    Method[] methods = theClass.getDeclaredMethods();
    for (Method method : methods) {
      if (name.equals(method.getName())) {
        return method;
      }
    }
    return null;
  }

  public abstract boolean dispatch(android.app.Activity activity, @Nullable Object... args);

  /**
   * Invoke named method and args stored with this Callback.
   *
   * @param target to invoke method on
   * @return true if the method was invoked, false if invoking it failed
   */
  public boolean invokeMethod(Object target, @Nullable Object... args) {
    if (target == null) {
      throw new RuntimeException(
          new NullPointerException("Null target: Callback.invokeMethod(\"" + getMethodName() +
              "\")"));
    }
    Method method = null;
    Class theClass = target.getClass();
    // Stops at the first class that declares the name, so a subclass method hides a superclass one
    // of the same name.
    do {
      method = findNamedMethod(theClass);
      if (method == null) {
        theClass = theClass.getSuperclass();
      }
    } while (theClass != null && method == null);
    if (method == null) {
      String message = "invoke: didn't find method: " + methodName + " on class: " +
          target.getClass()
              .getSimpleName() + ", " + toString();

      Log.w("Callback", message);
      throw new RuntimeException(new NoSuchMethodException(message));
    }
    // Needed so private and other non-public methods can be invoked.
    method.setAccessible(true);
    Object[] invokeArgs = concatArgs(this.args, args);
    int requiredParamCount = method.getParameterTypes().length;
    // Arrays.copyOf pads with null or drops trailing items: for a three-parameter method, [x]
    // becomes [x, null, null]. A null reaching a primitive parameter fails as
    // IllegalArgumentException.
    if (invokeArgs.length != requiredParamCount) {
      invokeArgs = Arrays.copyOf(invokeArgs, requiredParamCount);
    }
    try {
      method.invoke(target, invokeArgs);
      return true;
    } catch (java.lang.IllegalArgumentException e) {
      Log.e("Callback", "java.lang.IllegalArgumentException: " + toString(), e);
    } catch (java.lang.IllegalAccessException e) {
      Log.e("Callback", "java.lang.IllegalAccessException: " + toString(), e);
    } catch (java.lang.reflect.InvocationTargetException e) {
      // Exceptions thrown inside the target method arrive wrapped here and are logged, not
      // rethrown.
      Log.e("Callback", "java.lang.reflect.InvocationTargetException: " + toString(), e);
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(methodName);
    // Each stored argument must be a type Parcel can write, or writing throws RuntimeException.
    dest.writeArray(args);
  }

  protected Callback(Parcel in) {
    methodName = in.readString();
    // The app's class loader, so stored args of app classes survive unparceling.
    args = in.readArray(Callback.class.getClassLoader());
  }

  public String getMethodName() {
    return methodName;
  }

  /**
   * Replaces any earlier stored arguments and returns this for chaining.
   */
  public Callback withArgs(Object... args) {
    this.args = args;
    return this;
  }

  @Nullable
  public Method findNamedMethod(Class theClass) {
    return findMethod(theClass, methodName);
  }
}
