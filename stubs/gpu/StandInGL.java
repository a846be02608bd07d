package gpu;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, which cannot be had here: a GL10 that hands out texture names from
 * glGenTextures, answers glGetError with 0 and does nothing else.
 */
public class StandInGL {

    public static GL10 create() {
        final int[] lastName = new int[1];
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
                int[] names = (int[]) args[1];
                // Names count up from 1, written at offset args[2].
                for (int i = 0; i < (int) args[0]; i++) names[(int) args[2] + i] = ++lastName[0];
            }
            Class<?> type = method.getReturnType();
            // Every int call returns 0 and every boolean call false. Other calls give null, so
            // glGetString returns null, unlike real GL.
            return type == int.class ? 0 : type == boolean.class ? (Object) false : null;
        });
    }

}
