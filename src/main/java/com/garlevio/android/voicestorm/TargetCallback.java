/*
 * Carries a method name and an argument list, and calls that method by reflection on target
 * objects, either on a given UniqueObjectSet or on the app-wide store. Arguments build up through
 * withArgs and sendTo, so arguments fixed by the creator come before ones added by the sender.
 * Each matching target gets its call posted to the main thread, where reflection failures are
 * logged rather than thrown. The name and arguments can be written to a Parcel and rebuilt from
 * it.
 */
package com.garlevio.android.voicestorm;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.ui.UniqueObjectSet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class TargetCallback implements Parcelable {

	private String methodName;
	private Object[] args;

	/**
	 * Registers the target in the app store, only once since the set is checked first, but does
	 * not keep it; the returned callback reaches it only through a later send to that store.
	 */
	public static TargetCallback forRegisteredTarget( Object target, String methodName ) {
		UniqueObjectSet store = VoiceStormApp.instance.getStore();
		if ( !store.contains( target ) ) {
			store.add( target );
		}
		return create( methodName );
	}

	/**
	 * Null arrays count as empty. Example: current of 2 and extra of 3 give a 5-slot array with
	 * extra starting at slot 2.
	 */
	private static Object[] concatArgs( Object[] current, Object[] extra ) {
		int start = 0;
		int length = 0;
		if ( current != null ) {
			start = current.length;
		}
		if ( extra != null )
			length = extra.length;
		Object[] args = new Object[ start + length ];
		if ( start > 0 ) System.arraycopy( current, 0, args, 0, start );
		if ( length > 0 ) System.arraycopy( extra, 0, args, start, length );
		return args;
	}

	/**
	 * Looks only at methods declared on cls itself, not inherited ones, and returns the first name
	 * match, so overloads sharing a name are not told apart; returns null when none match.
	 */
	public static Method findMethod( Class cls, String name ) {
		for ( Method m : cls.getDeclaredMethods() ) {
			if ( name.equals( m.getName() ) ) {
				return m;
			}
		}
		return null;
	}

	/**
	 * True means a call was queued, not that it ran or succeeded.
	 */
	private boolean invokeOn( Object target ) {
		Method m = findMethod( target.getClass(), methodName );
		if ( m != null ) {
			m.setAccessible( true );
			postInvoke( target, m, args );
			return true;
		} else
			return false;
	}

	/**
	 * Changes this callback and returns it for chaining; repeated calls keep appending.
	 */
	public TargetCallback withArgs( Object... extra ) {
		if ( args == null )
			args = extra;
		else
			args = concatArgs( args, extra );
		return this;
	}

	public boolean sendTo( UniqueObjectSet targets, Object... extra ) {
		withArgs( extra );
		return invokeOnAll( targets );
	}

	/**
	 * Null entries are skipped; the result is true if at least one target declares the method.
	 */
	public boolean invokeOnAll( UniqueObjectSet targets ) {
		boolean invoked = false;
		for ( Object target : targets ) {
			if ( target != null ) {
				if ( invokeOn( target ) ) invoked = true;
			}
		}
		return invoked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel out, int flags ) {
		out.writeString( this.methodName );
		out.writeArray( this.args );
	}

	public TargetCallback( String methodName ) {
		this.methodName = methodName;
	}

	private TargetCallback( Parcel in ) {
		this.methodName = in.readString();
		this.args = in.readArray( TargetCallback.class.getClassLoader() );
	}

	public static TargetCallback create( String methodName ) {
		return new TargetCallback( methodName );
	}

	public static final Parcelable.Creator<TargetCallback> CREATOR = new Parcelable.Creator<TargetCallback>() {
		public TargetCallback createFromParcel( Parcel in ) {
			return new TargetCallback( in );
		}

		public TargetCallback[] newArray( int size ) {
			return new TargetCallback[ size ];
		}
	};

	private static String buildErrorMessage( Method method, Object[] args, Object target ) {
		return "invoking method " + method.toString() + " with actual args " + Arrays.toString( args ) + " on target " + target;
	}

	public static boolean send( String methodName, Object... args ) {
		return new TargetCallback( methodName ).sendTo( VoiceStormApp.instance.getStore(), args );
	}

	/**
	 * Bound to the main looper once, so posts from any thread run on the main thread.
	 */
	final static private Handler mainHandler = new Handler( Looper.getMainLooper() );

	/**
	 * InvocationTargetException wraps anything the invoked method throws, so such errors are
	 * logged here instead of reaching the looper.
	 */
	private static void postInvoke( final Object target, final Method method, final Object[] args ) {
		mainHandler.post( new Runnable() {
			@Override
			public void run() {
				try {
					method.invoke( target, args );
				} catch ( IllegalAccessException ex ) {
					Log.e( "TargetCallback", "IllegalAccessException: " + buildErrorMessage( method, args, target ), ex );
				} catch ( IllegalArgumentException ex ) {
					Log.e( "TargetCallback", "IllegalArgumentException: " + buildErrorMessage( method, args, target ), ex );
				} catch ( InvocationTargetException ex ) {
					Log.e( "TargetCallback", "InvocationTargetException: " + buildErrorMessage( method, args, target ), ex );
				}
			}
		} );
	}

	public Object[] getArgs() {
		return args;
	}

	public String getMethodName() {
		return methodName;
	}

	@Override
	public String toString() {
		return "TargetCallback: " + getMethodName() + ", " + Arrays.toString( getArgs() );
	}
}
