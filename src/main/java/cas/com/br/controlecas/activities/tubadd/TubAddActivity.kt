/*
 * Runs a four-step wizard that adds a tub over Bluetooth LE, and `step` decides which layout is
 * shown and where the next button leads. Step 1 repeats a timed scan until a device is close
 * enough, and step 2 rejects a device whose name is already stored in Realm, then waits for a
 * "CONN" broadcast after connecting. Step 3 compares a typed six-character password with the one
 * reported through Settings.tmp_pswd and sends two setsenha commands. Step 4 takes a name and
 * saves the tub. The timer, the handler callbacks, the receiver and the location updates all
 * outlive a single step, so onDestroy releases them.
 */
package cas.com.br.controlecas.activities.tubadd

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cas.com.br.controlecas.database.RealmDB
import cas.com.br.controlecas.databinding.ActivityTubaddBinding
import cas.com.br.controlecas.models.Tub
import cas.com.br.controlecas.services.bluetooth.BluetoothLEService
import cas.com.br.controlecas.utils.Settings
import cas.com.br.controlecas.utils.Utils

import java.util.Timer
import java.util.TimerTask

class TubAddActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTubaddBinding

    var locationManager: LocationManager? = null

    /**
     * Current wizard stage, from 1 to 4; manageLayouts reads it to pick the visible layout, and
     * nextAddBtn calls checkStep3 at stage 3 and checkStep4 otherwise.
     */
    private var step = 0

    /**
     * Assigned only in step1, which onCreate calls before any other step, so onDestroy can cancel
     * it; each rescan replaces it with a new Timer.
     */
    private lateinit var mTimer: Timer
    /**
     * Counts one-second ticks of the current scan and goes back to 0 when the scan ends, so the
     * next scan again gets its full eight ticks.
     */
    private var scanCounter = 0

    /**
     * Set to true only after the first setsenha is sent; the tub_pswd1 observer advances to step 4
     * only while this is true, then clears it.
     */
    private var cb_tmpPswd = false

    /**
     * Latest value observed from Settings.tmp_pswd; checkStep3 treats empty as no password
     * reported by the panel yet.
     */
    private var tmp_pswd = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTubaddBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Permission is checked before anything scans; a grant arriving later starts the scan in
        // onRequestPermissionsResult.
        val bt = BluetoothLEService.it(this)
        bt.checkLocationPermission()

        setControls()
        step1()
        requestLocation()
    }

    private fun setControls(){
        binding.tubpswdEdt.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                checkStep3()
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling of
            // Done still happens after the check.
            return@setOnEditorActionListener false
        }

        binding.tubnameEdt.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE){
                checkStep4()
            }
            return@setOnEditorActionListener false
        }

        binding.restartBtn.setOnClickListener { BluetoothLEService.disconnect(); step1() }
        binding.nextAddBtn.setOnClickListener { if(step != 3) checkStep4() else checkStep3() }
        binding.cancelAddBtn.setOnClickListener { finish() }
    }

    private fun requestLocation() {
        // Without fine location permission no updates are requested; onRequestPermissionsResult
        // calls this again once it is granted.
        if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return
        }

        if(locationManager == null) {
            this.locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        }
        // Both providers feed the same listener, GPS at most every 3 s and network every 1 s, each
        // only after a 5 m move; the latest fix overwrites Settings.
        locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 5.0f, this.locationListener)
        locationManager?.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 5.0f, this.locationListener)
        locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    private fun step1(){
        step = 1

        manageLayouts()

        // The scan resets the nearest-device tracking, so a reading from an earlier scan cannot
        // satisfy the threshold checks below.
        BluetoothLEService.scanLeDevice()

        // Scan for up to 8 ticks or until a tub is close enough, then connect or rescan
        mTimer = Timer()
        // Ticks run on the timer's thread after 50 ms and then every 1000 ms, so tick 8 arrives
        // about 7.05 s in; UI work is handed to runOnUiThread below.
        mTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                scanCounter++
                if(scanCounter == 8 || BluetoothLEService.mNearestRssi >= -60){
                    scanCounter = 0

                    BluetoothLEService.cancelScan()

                    mTimer.purge()
                    mTimer.cancel()

                    runOnUiThread {
                        // -68 dBm or weaker rescans after 850 ms, anything stronger connects: a
                        // scan that times out at -65 goes to step 2, one at -70 rescans. A reading
                        // between -68 and -60 reaches step 2 only when the eight ticks run out.
                        if(BluetoothLEService.mNearestRssi <= -68){
                            mHandler.postDelayed(object : Runnable{
                                override fun run() {
                                    step1()
                                }
                            }, 850)
                        } else {
                            step2()
                        }
                    }
                }
            }
        }, 50, 1000)
    }

    private fun step2(){
        step = 2

        manageLayouts()

        // Throws if the scan recorded no nearest device.
        val nearest = BluetoothLEService.mNearestDevice!!
        val nearestName = nearest.name

        // Only the last four characters of the device name are shown, for example a name ending in
        // 1234 shows 1234.
        binding.connectingTxt.text = "Aguarde, conectando à CAS ${nearestName.takeLast(4)}"

        //CHECK IF TUB ALREADY CREATED
        val realm = RealmDB.it
        // The device name is matched against stored bt_id values; if RealmDB.it is null the lookup
        // yields null and the device is treated as new.
        val tubExist = realm?.where(Tub::class.java)?.equalTo("bt_id", nearestName)?.findFirst()
        if(tubExist != null){
            Toast.makeText(this, "Banheira próxima já cadastrada", Toast.LENGTH_LONG).show()
            step1()
            return
        }

        //SETUP LISTENERS
        val filter = IntentFilter()
        filter.addAction("CONN")
        // The receiver is registered before connecting so that no status broadcast is missed; it
        // unregisters itself once a final status arrives.
        LocalBroadcastManager.getInstance(this).registerReceiver(mConnectedReceiver, filter)

        BluetoothLEService.connectNearestTub()
    }

    private fun step3(){
        step = 3

        manageLayouts()

        // The observer is bound to this activity's lifecycle and is removed in checkStep3 once
        // step 4 is reached.
        Settings.tmp_pswd.observe(this, object : Observer<String?> {
            override fun onChanged(value: String?) {
                tmp_pswd = value!!
            }
        })

        binding.connectedTxt.text = "Conectado à CAS ${BluetoothLEService.mNearestDevice!!.name.takeLast(4)}"

        binding.tubpswdEdt.requestFocus()
    }

    private fun checkStep3(){
        val pswd = binding.tubpswdEdt.text.toString()

        if (pswd.length != 6){
            runOnUiThread {
                Toast.makeText(this, "A senha deve conter 6 caracteres", Toast.LENGTH_LONG).show()
            }
            return
        }

        if (tmp_pswd.isEmpty()){
            runOnUiThread {
                Toast.makeText(this, "Pressione os botões no painel e verifique a senha", Toast.LENGTH_LONG).show()
            }
            return
        }

        // Matching passwords register the tub_pswd1 observer, store the value, send a bare
        // setsenha at once and "1 <password>" 1200 ms later. The wizard moves on when tub_pswd1
        // later changes to a non-empty value while cb_tmpPswd is true.
        if (tmp_pswd == pswd){
            Settings.tub_pswd1.observe(this, object : Observer<String?> {
                override fun onChanged(value: String?) {
                    if (!value!!.isEmpty() && cb_tmpPswd){
                        // Cancels the delayed second setsenha if it has not yet run, along with
                        // any pending rescan.
                        mHandler.removeCallbacksAndMessages(null)
                        Settings.tub_pswd1.postValue(value)
                        tmp_pswd = ""
                        cb_tmpPswd = false
                        Settings.tmp_pswd.removeObservers(this@TubAddActivity)
                        step4()
                    }
                }
            })

            // cb_tmpPswd is still false here, so if this assignment is delivered to the observer
            // at once, it does not advance the wizard.
            Settings.tub_pswd1.value = tmp_pswd

            mHandler.postDelayed(object: Runnable { override fun run() {
                val data = "1 $tmp_pswd"
                Utils.sendData("setsenha ", null, data)
            } }, 1200)

            cb_tmpPswd = true
            Utils.sendData("setsenha ", null, null)
        } else {
            runOnUiThread {
                Toast.makeText(this, "Verifique a senha e digite-a novamente", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun step4(){
        step = 4
        manageLayouts()

        // The status command is sent once, on entering step 4.
        Utils.sendData("status", null, null)

        binding.nextAddBtn.text = "finalizar"
        binding.tubnameEdt.requestFocus()
    }

    private fun checkStep4(){
        val name = binding.tubnameEdt.text.toString()

        if (name.isEmpty()){
            Toast.makeText(this, "Defina um nome para a banheira", Toast.LENGTH_LONG).show()
            return
        }

        Settings.tub_name.value = name

        // Built from Settings, which includes the name set just above and the coordinates written
        // by the location listener; the screen closes in both branches, but only success reports
        // RESULT_OK.
        val tub = Tub.initFromSettings()
        if (tub != null){
            Utils.saveTubInfo()
            setResult(Activity.RESULT_OK, Intent())
            finish()
        } else {
            Toast.makeText(this, "Erro inesperado ao adicionar", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun manageLayouts(){
        // Next is hidden during scanning and connecting and shown for password and name entry;
        // exactly one step layout is visible for steps 1 to 4.
        binding.nextAddBtn.visibility = if(step > 2) View.VISIBLE else View.INVISIBLE
        binding.step1Layout.visibility = if(step == 1) View.VISIBLE else View.INVISIBLE
        binding.step2Layout.visibility = if(step == 2) View.VISIBLE else View.INVISIBLE
        binding.step3Layout.visibility = if(step == 3) View.VISIBLE else View.INVISIBLE
        binding.step4Layout.visibility = if(step == 4) View.VISIBLE else View.INVISIBLE
    }

    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            if (location == null) return
            // Coordinates are kept as strings in Settings, and each newer fix replaces the
            // previous one.
            Settings.loc_lat = location.latitude.toString()
            Settings.loc_lng = location.longitude.toString()
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String?) {
            // A provider switched back on triggers a new request for both providers.
            requestLocation()
        }

        override fun onProviderDisabled(provider: String?) {
            Toast.makeText(this@TubAddActivity, "Localização desabilitada, por favor habilite-a", Toast.LENGTH_LONG).show()
        }
    }

    private val mConnectedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // A missing extra reads as 0, which is neither pending nor connected, so it restarts
            // the scan.
            val status = intent.getIntExtra("ST", 0)

            when(intent.action){
                "CONN" -> {
                    // Status 1 is still pending; 2 means connected, anything else restarts the scan
                    if(status != 1){
                        if(status == 2) step3() else step1()

                        // The receiver stays registered while status 1 keeps arriving and is
                        // removed after the first final status.
                        LocalBroadcastManager.getInstance(this@TubAddActivity).unregisterReceiver(this)
                    }
                }
            }
        }
    }

    /**
     * Created on the main thread with its looper, so delayed rescans and the second setsenha run
     * on the UI thread.
     */
    private val mHandler = Handler()

    override fun onDestroy() {
        BluetoothLEService.disconnect()

        mTimer.purge()
        mTimer.cancel()
        // A rescan still waiting to start (and the second setsenha) goes with the screen.
        mHandler.removeCallbacksAndMessages(null)

        intent = Intent()
        setResult(Activity.RESULT_CANCELED, intent)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mConnectedReceiver)

        locationManager?.removeUpdates(locationListener)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Request code 2 is treated as the location permission request. A denial closes the
            // screen, and a grant starts the BLE scan and the location updates that could not run
            // before.
            2 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish()
                } else {
                    if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                        BluetoothLEService.scanLeDevice()
                        requestLocation()
                    }
                }
                return
            }
        }
    }
}
