package cas.com.br.controlecas.utils.constants

class TubDefs {
    /**
     * Eleven steps of 0.1 each. For example, setting 7 reads BRIGHT_CONSTANT[7] = 0.7 of full
     * brightness.
     */
    companion object {
        /**
         * Brightness fraction (HSV value, 0 to 1) for each step of the spot/strip brightness
         * setting, indexed by that setting (0 to 10, the Chromo brightness slider's range).
         */
        val BRIGHT_CONSTANT = doubleArrayOf(0.0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0)
    }
}
