package tdg;

/**
 * Object ids of exceptional elements carry EXCEPTIONAL_OFFSET on top of the id of their kind.
 */
public class ObjClassID
{
    public static final int EXCEPTIONAL_OFFSET = 10000;

    public static boolean isExceptional(int nObjectID)
    {
        return nObjectID >= EXCEPTIONAL_OFFSET;
    }

    public static int stripExceptionalOffset(int nObjectID)
    {
        return nObjectID - EXCEPTIONAL_OFFSET;
    }
}
