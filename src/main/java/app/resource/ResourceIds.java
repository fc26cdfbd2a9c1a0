/*
 * Holds fourteen integer resource identifiers as public static fields, given fixed values in a
 * static initializer.
 */
package app.resource;

/**
 * Resource ids.
 */
public abstract class ResourceIds {

    /**
     * These fields are non-final, so any code can reassign them after initialization, and readers
     * then see the new value.
     */
    public static int resIdA;
    public static int resIdB;
    public static int resIdC;
    public static int resIdD;
    public static int resIdE;
    public static int resIdF;
    public static int resIdG;
    public static int resIdH;
    public static int resIdI;
    public static int resIdJ;
    public static int resIdK;
    public static int resIdL;
    public static int resIdM;
    public static int resIdN;

    static {
        // The static block runs once, when the class is first initialized, before any of these
        // fields can be read.
        resIdA = 2131296339;
        resIdB = 2131296757;
        resIdC = 2131296758;
        resIdD = 2131296759;
        resIdE = 2131296767;
        resIdF = 2131296768;
        resIdG = 2131296774;
        resIdH = 2131296775;
        resIdI = 2131296900;
        resIdJ = 2131296901;
        resIdK = 2131296902;
        resIdL = 2131296927;
        resIdM = 2131296930;
        resIdN = 2131296931;
    }
}
