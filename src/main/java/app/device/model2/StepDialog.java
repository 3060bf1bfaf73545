/*
 * Text for a step dialog: a title, a message and a button label, plus the step it starts at and
 * the step it goes to next. Only the title and the two step numbers have getters.
 */
package app.device.model2;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import com.oblenor.common.entity.BaseEntity;

public final class StepDialog extends BaseEntity {

    @SerializedName("title")
    @NotNull
    private String title = "";

    @SerializedName("message")
    @NotNull
    private String message = "";

    @SerializedName("initStep")
    private int initStep;

    @SerializedName("nextStep")
    private int nextStep;

    @SerializedName("buttonText")
    @NotNull
    private String buttonText = "";

    public final int getInitStep() {
        return this.initStep;
    }

    public final int getNextStep() {
        return this.nextStep;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }
}
