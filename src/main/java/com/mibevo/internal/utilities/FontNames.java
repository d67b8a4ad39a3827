package com.mibevo.internal.utilities;

/**
 * Asset font file names; callers are expected to prefix each with DIRECTORY to form the path.
 */
public class FontNames {

    /** The directory. */
    public static final String DIRECTORY = "fonts/";

    /** The exo regular. */
    public static final String EXO_REGULAR = "exo_regular.otf";

    /** The exo medium. */
    public static final String EXO_MEDIUM = "exo_medium.otf";

    /** The exo bold. */
    public static final String EXO_BOLD = "exo_bold.otf";

}
