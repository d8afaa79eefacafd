/*
 * Settings screen state: a plain `wifi_toast` flag, initially false, and an observable `tag_open`
 * string.
 */
package cas.com.br.controlecas.fragments.settings

import androidx.lifecycle.ViewModel

import cas.com.br.controlecas.utils.NonNullLiveData

class SettingsViewModel : ViewModel() {

    var wifi_toast : Boolean = false

    val tag_open : NonNullLiveData<String> = NonNullLiveData<String>()
        .apply { setValue("") }


}
