/*
 * Holds the views of one grid card, looked up once when the item is inflated, and three
 * availability flags that the adapter's setupConns writes on each bind and connect reads when a
 * card or link icon is tapped.
 */
package cas.com.br.controlecas.adapters.tublist

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cas.com.br.controlecas.R

class TubListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var tubname: TextView = itemView.findViewById(R.id.tubname_txt)
    var tubstar_btn: ImageView = itemView.findViewById(R.id.tubstr_btn)
    var tubconn_btn: ImageView = itemView.findViewById(R.id.tubconn_btn)
    var tubdelete_btn: ImageView = itemView.findViewById(R.id.tubdel_btn)
    var tubcons_layout: LinearLayout = itemView.findViewById(R.id.tubconns_layout)

    var bletub_ico: ImageView = itemView.findViewById(R.id.bletub_ico)
    var wifitub_ico: ImageView = itemView.findViewById(R.id.wifitub_ico)
    var remtub_ico: ImageView = itemView.findViewById(R.id.remtub_ico)

    var card: ConstraintLayout = itemView.findViewById(R.id.cardtub_layout)

    /**
     * Availability of BLE, Wi-Fi and remote for the tub last bound here; false until the first
     * bind.
     */
    var ble_up: Boolean = false
    var wifi_up: Boolean = false
    var mob_up: Boolean = false


}
