package cas.com.br.controlecas.utils.constants

/**
 * Light modes of the spots and strips. The ordinals are the state codes the tub uses: 0 off,
 * 1 static colour, 2 to 9 the effects. CUSTOM (10) is stored as the static colour of a picked
 * custom colour, outside the preset colour indices 0 to 8.
 */
enum class ColorMode {
    OFF,
    STATIC,
    RANDOM1,
    RANDOM2,
    SEQ1,
    SEQ2,
    BOOMERANG1,
    BOOMERANG2,
    CALEDOSCOPY,
    STROBE,
    /**
     * Inserting a constant above any entry shifts every later code. New entries belong after
     * CUSTOM.
     */
    CUSTOM
}
