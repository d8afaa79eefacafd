/*
 * Screen state for the chromo fragment: observable `target` and `allcolor` values start at 0, and
 * plain `selcolor` and `seleffect` fields start at -1.
 */
package cas.com.br.controlecas.fragments.chromo

import androidx.lifecycle.ViewModel

import cas.com.br.controlecas.utils.NonNullLiveData

class ChromoViewModel : ViewModel() {

    val target: NonNullLiveData<Int> = NonNullLiveData<Int>()
        .apply { setValue(0) }



    val allcolor: NonNullLiveData<Int> = NonNullLiveData<Int>()
        .apply { setValue(0) }

    var selcolor : Int = -1

    var seleffect : Int = -1


}
