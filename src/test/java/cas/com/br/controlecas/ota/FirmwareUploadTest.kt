/*
 * Starts the over-the-air update and waits for the test world's OTA endpoint to record a new
 * upload. It then checks that the file name and every byte match the firmware image bundled as a
 * raw resource.
 */
package cas.com.br.controlecas.ota

import cas.com.br.controlecas.R
import cas.com.br.controlecas.services.ota.OTAService
import cas.com.br.controlecas.start.AppDriver
import cas.com.br.controlecas.start.World
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirmwareUploadTest {
    private val driver = AppDriver()

    @After fun tearDown() = driver.close()

    @Test fun uploadsTheBundledFirmwareImageToTheTub() {
        val ota = World.ota
        // Counting the uploads made so far lets the wait spot a new one even if earlier tests
        // uploaded too.
        val before = ota.uploads()
        OTAService.startOTAupdate(driver.app)
        assertTrue(driver.waitFor { ota.uploads() > before })
        assertEquals("sft00001_041_hydrops01_pci_rv02.bin", ota.fileName())
        val image = driver.app.resources.openRawResource(R.raw.sft00001_041_hydrops01_pci_rv02).use { it.readBytes() }
        assertArrayEquals(image, ota.fileBytes())
    }
}
