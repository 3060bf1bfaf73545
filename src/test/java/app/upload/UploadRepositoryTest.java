package app.upload;

import com.oblenor.app.Cloud;
import com.oblenor.common.entity.OssCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Upload credentials from /mixer.Oss/DistributeToken, kept per action while they are valid. */
@RunWith(RobolectricTestRunner.class)
public class UploadRepositoryTest {

    @Test
    public void credentialsAreFetchedOncePerAction() throws Exception {
        Cloud.signIn("13900005001");
        UploadRepository repository = new UploadRepository();

        OssCredentials avatar = (OssCredentials) Cloud.await(repository.fetchUploadToken("upload_cat_avatar", false));
        OssCredentials again = (OssCredentials) Cloud.await(repository.fetchUploadToken("upload_cat_avatar", false));
        OssCredentials feedback = (OssCredentials) Cloud.await(repository.fetchUploadToken("upload_feedback", false));

        assertEquals(avatar.getAccessKeyId(), again.getAccessKeyId());
        assertNotEquals(avatar.getAccessKeyId(), feedback.getAccessKeyId());
    }
}
