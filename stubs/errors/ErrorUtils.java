// Stand-in for RxJava's Exceptions.throwIfFatal: errors the VM can't recover from are thrown on.
package errors;

public final class ErrorUtils {
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) throw (VirtualMachineError) t;
        if (t instanceof LinkageError) throw (LinkageError) t;
    }
}
