/*
 * Empty ViewModel for the home fragment that holds no state.
 */
package cas.com.br.controlecas.fragments.home

import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel()
