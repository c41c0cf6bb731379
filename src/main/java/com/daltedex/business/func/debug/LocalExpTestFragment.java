package com.daltedex.business.func.debug;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.business.R;
import com.daltedex.ezalter.EzalterClient;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import to.jp.df.download.ConfigPayload;
import to.jp.df.download.DeviceInfo2;
import to.jp.df.download.GsonUtils;
import to.jp.df.download.StringDecoder;

public class LocalExpTestFragment extends BottomSheetDialogFragment {

    private View rootView;

    private RecyclerView recyclerView;
    private SwitchCompat debugSwitch;

    private List<ConfigPayload> expList;

    public LocalExpTestFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bbase_fragment_local_exp_test, container, false);
        bindViews();
        loadExpConfigs();
        return rootView;
    }

    private void bindViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        debugSwitch = rootView.findViewById(R.id.debug_switch);

        debugSwitch.setOnCheckedChangeListener(this::onDebugSwitchChanged);
    }

    private void onDebugSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        EzalterClient.setDebugEnabled(isChecked);
        updateDebugFlagFile(isChecked);
    }

    private void loadExpConfigs() {
        List<ConfigPayload> config = new ArrayList<>();

        try {
            String[] files = getContext().getAssets().list(StringDecoder.decode(""));
            if (files == null) return;
            for (String fn : files) {
                String dump = DeviceInfo2.readAssetFile(StringDecoder.decode("") + fn);
                if (dump != null) {
                    ConfigPayload p = GsonUtils.fromJson(dump, ConfigPayload.class);
                    config.add(p);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        setupList(config);
        loadSavedExps();
    }

    private void loadSavedExps() {
        expList = new ArrayList<>();

        String []filenames = getExpDir().list();
        if (filenames != null) {
            for (String filename : filenames) {
                if (filename.startsWith(StringDecoder.decode(""))) {
                    ConfigPayload p = readExpFile(filename);
                    if (p != null) {
                        expList.add(p);
                    }
                }
            }
        }
    }

    private void setupList(List<ConfigPayload> config) {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lm);

        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.bbase_local_exp_item,
                                parent, false);
                RecyclerView.ViewHolder vh = new RecyclerView.ViewHolder(v) {};
                return vh;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                TextView diversion = viewHolder.itemView.findViewById(R.id.diversion);
                RadioGroup expGroup = viewHolder.itemView.findViewById(R.id.exps);

                ConfigPayload payload = config.get(position);
                diversion.setText(payload.getName());
                List<ConfigPayload.ConfigItem> exps = payload.getItems();
                expGroup.removeAllViews();
                for (ConfigPayload.ConfigItem exp : exps) {
                    AppCompatRadioButton button = new AppCompatRadioButton(getContext());
                    button.setText(exp.getLabel());

                    expGroup.addView(button);
                }
                expGroup.setOnCheckedChangeListener((group, checkedId) -> {
                    onOptionChecked(payload, group, checkedId);
                });
            }

            private void onOptionChecked(ConfigPayload payload, RadioGroup group, int checkedId) {
                loadSavedExps();

                AppCompatRadioButton button = group.findViewById(checkedId);
                List<ConfigPayload.ConfigItem> changed = new ArrayList<>();
                for (ConfigPayload.ConfigItem item : payload.getItems()) {
                    if (item.getLabel().equals(
                            button.getText().toString())) {
                        item.setCount(0);
                        item.setPriority(100);
                        changed.add(item);
                    }
                }
                if (!changed.isEmpty()) {
                    payload.setItems(changed);
                }
                writeExpFile(payload);
                if (debugSwitch != null) {
                    debugSwitch.setChecked(true);
                }
            }

            @Override
            public int getItemCount() {
                return config.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private ConfigPayload readExpFile(String filename) {
        File expFile = new File(getExpDir(), filename);
        try {
            FileReader fr = new FileReader(expFile);
            BufferedReader br = new BufferedReader(fr);
            StringBuilder sb = new StringBuilder();
            String tmp;
            while ((tmp = br.readLine()) != null) {
                sb.append(tmp);
            }
            ConfigPayload payload = GsonUtils.fromJson(sb.toString(), ConfigPayload.class);
            return payload;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeExpFile(ConfigPayload payload) {
        FileOutputStream fos = null;
        try {
            String json = GsonUtils.toJson(payload);
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + json);
            File expFile = new File(getExpDir(), StringDecoder.decode("") + payload.getCode() + StringDecoder.decode(""));
            if (expFile.exists()) {
                expFile.delete();
            }
            expFile.createNewFile();
            fos = new FileOutputStream(expFile);
            fos.write(json.getBytes());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File getExpDir() {
        String dir = Environment.getExternalStorageDirectory().toString()
                + StringDecoder.decode("")
                + getContext().getPackageName();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private boolean updateDebugFlagFile(boolean makeit) {
        String dir = Environment.getExternalStorageDirectory().toString()
                + StringDecoder.decode("")
                + getContext().getPackageName();
        String fn = StringDecoder.decode("");
        File file = new File(dir, fn);
        if (file.exists() && !makeit) {
            return file.delete();
        } else if (!file.exists() && makeit) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            } catch (SecurityException e) {
                e.printStackTrace();
                return true;
            }
        }
        return true;
    }
}
