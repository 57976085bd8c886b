/*
 * Keeps one static name-to-code table for diagram elements, filled by setElementsTable for LD
 * (code 0) or SFC (code 1) and then read through getElementCode and getSizeTable. setElementsTable
 * must run first: until it has run with 0 or 1, the table is null and both readers throw
 * NullPointerException. The first successful call fixes the table for the rest of the run.
 */
package GUI.LD;

import java.util.Hashtable;

/**
 * Maps element names to their numeric codes.
 */
public class CelElementsTable {

    /**
     * Null until setElementsTable gets code 0 or 1. Every member is static, so all callers share
     * this one table.
     */
    private static Hashtable<String, Integer> elements;

    /**
     * Set up the table to hold the element types.
     * @param code - 0 if language is LD, else 1 if SFC.
     */
    public static void setElementsTable(int code) {
        // The table is built only once.
        if(elements != null)
            return;
        // Any code other than 0 or 1 matches no case and leaves the table null, so a later call
        // can still build it.
        switch (code) {
            case 0:
                // 42 is only the initial capacity. The LD table ends up with 43 entries: codes 0
                // to 41 plus ghost_ at 777.
                elements = new Hashtable<String, Integer>(42);
                elements.put("contact_HL", new Integer(0));
                elements.put("contact_LL", new Integer(1));
                elements.put("contact_PET", new Integer(2));
                elements.put("contact_NET", new Integer(3));
                elements.put("coil_HL", new Integer(4));
                elements.put("coil_LL", new Integer(5));
                elements.put("coil_PET", new Integer(6));
                elements.put("coil_NET", new Integer(7));
                elements.put("coil_SET", new Integer(8));
                elements.put("coil_RST", new Integer(9));
                elements.put("functionBlock_SET", new Integer(10));
                elements.put("functionBlock_NOT", new Integer(11));
                elements.put("functionBlock_AND", new Integer(12));
                elements.put("functionBlock_OR", new Integer(13));
                elements.put("functionBlock_XOR", new Integer(14));
                elements.put("functionBlock_ADD", new Integer(15));
                elements.put("functionBlock_SUB", new Integer(16));
                elements.put("functionBlock_MUL", new Integer(17));
                elements.put("functionBlock_DIV", new Integer(18));
                elements.put("functionBlock_LT", new Integer(19));
                elements.put("functionBlock_LTE", new Integer(20));
                elements.put("functionBlock_GT", new Integer(21));
                elements.put("functionBlock_GTE", new Integer(22));
                elements.put("functionBlock_NE", new Integer(23));
                elements.put("functionBlock_E", new Integer(24));
                elements.put("functionBlock_CU", new Integer(25));
                elements.put("functionBlock_CD", new Integer(26));
                elements.put("functionBlock_CUD", new Integer(27));
                elements.put("functionBlock_TON", new Integer(28));
                elements.put("functionBlock_TOFF", new Integer(29));
                elements.put("functionBlock_ABS", new Integer(30));
                elements.put("functionBlock_MAX", new Integer(31));
                elements.put("functionBlock_MIN", new Integer(32));
                elements.put("functionBlock_MOD", new Integer(33));
                elements.put("functionBlock_RAND", new Integer(34));
                elements.put("rung_", new Integer(35));
                elements.put("end_rung_", new Integer(36));
                elements.put("jump_", new Integer(37));
                elements.put("wire_", new Integer(38));
                elements.put("empty_", new Integer(39));
                elements.put("del_", new Integer(40));
                elements.put("functionBlock_DUMMY", new Integer(41));
                elements.put("ghost_", new Integer(777));
                break;
            case 1:
                // The SFC table has three entries, so getSizeTable returns 3 after this case.
                elements = new Hashtable<String, Integer>(42);
                elements.put("fasei", new Integer(0));
                elements.put("fase", new Integer(1));
                elements.put("transition", new Integer(2));
                break;


        }
    }

    public static int getElementCode(String name) {
        // A name missing from the table makes get return null and intValue throw
        // NullPointerException. For example, "coil_SET" under LD returns 8.
        Integer element = elements.get(name);
        return element.intValue();
    }

    public static int getSizeTable() {
        // Counts entries, not the highest code: LD gives 43 even though ghost_ is 777.
        return elements.size();
    }
}
